public class LookupNames {

    public final static String lookupText6;
    public final static String lookupText5;
    public final static String lookupText4;
    public final static String lookupText3;
    public final static String lookupText2;
    public final static String lookupText1;

    static  {
        lookupText6 = decode("");
        lookupText1 = decode("");
        lookupText2 = decode("");
        lookupText3 = decode("");
        lookupText4 = decode("");
        lookupText5 = decode("");
    }

    // Strings are stored XOR-masked with a repeating five-value key
    private static String decode(String xx) {
        char[] str =  xx.toCharArray();
        for (int i=0,n=str.length;i<n; i++) {
            str [i]= (char)((int)str [i] ^ (i%5==0?122:(i%5==1?46:(i%5==2?10:(i%5==3?76:80)))));
        }
        return new String (str).intern();
    }
    
}
