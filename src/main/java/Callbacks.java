public interface Callbacks {
    
    public void setOption(String name, boolean value);
    public String getTitle();
    public void addEntry(DataSet dataset, String asLeftOf,int subKey, int signed, String text, int index, int rowType)throws Exception;
    public void addEntry(DataSet dataset, String asLeftOf,int subKey, int rowType) throws Exception;
    public void  setCell(String text, int row,int col)throws Exception;
    public void  refresh();

    public void setValue(String name,int rowType)throws Exception;

    public DataStore getModel();
    
}
