public class LookupStrings {

    public final static String lookupString01;
    public final static String lookupString02;
    public final static String lookupString03;
    public final static String lookupString04;
    public final static String lookupString05;
    public final static String lookupString06;
    public final static String lookupString07;
    public final static String lookupString08;
    public final static String lookupString09;
    public final static String lookupString10;
    public final static String lookupString11;
    public final static String lookupString12;
    public final static String lookupString13;
    public final static String lookupString14;
    public final static String lookupString15;
    public final static String lookupString16;
    public final static String lookupString17;
    public final static String lookupString18;
    public final static String lookupString19;

    static  {
        lookupString10 = decode("");
        lookupString05 = decode("");
        lookupString11 = decode("");
        lookupString04 = decode("");
        lookupString08 = decode("");
        lookupString02 = decode("");
        lookupString17 = decode("");
        lookupString09 = decode("");
        lookupString12 = decode("");
        lookupString03 = decode("");
        lookupString01 = decode("");
        lookupString18 = decode("");
        lookupString06 = decode("");
        lookupString15 = decode("");
        lookupString19 = decode("");
        lookupString07 = decode("");
        lookupString13 = decode("");
        lookupString16 = decode("");
        lookupString14 = decode("");
    }

    // Strings are stored XOR-masked with a repeating five-value key
    private static String decode(String xx) {
        char[] str =  xx.toCharArray();
        for (int i=0,n=str.length;i<n; i++) {
            str [i]= (char)((int)str [i] ^ (i%5==0?86:(i%5==1?89:(i%5==2?45:(i%5==3?112:72)))));
        }
        return new String (str).intern();
    }
    
}
