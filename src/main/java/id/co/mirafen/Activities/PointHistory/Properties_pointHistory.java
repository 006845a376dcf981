/*
 * Holds the text of one point-history entry. The fragment's adapter fills each row view from these
 * getters and chooses colour and sign from the type value.
 */
package id.co.mirafen.Activities.PointHistory;

public class Properties_pointHistory {

    /**
     * All values are strings and stay null until their setter runs. The adapter passes them
     * straight to TextView.setText.
     */
    private String history_Date , history_Category , history_Title , history_ID , history_Point , history_Status , history_type , history_Read_Flag;

    //SETTER
    public void setDate(String date)
    {
        this.history_Date = date;
    }
    public void setCategory(String category)
    {
        this.history_Category = category;
    }
    public void setTitle(String title)
    {
        this.history_Title = title;
    }
    public void setID(String id)
    {
        this.history_ID = id;
    }
    public void setPoint(String point)
    {
        this.history_Point = point;
    }
    public void setStatus(String status)
    {
        this.history_Status = status;
    }
    public void setType(String type)
    {
        this.history_type = type;
    }
    public void setReadFlag(String Read_Flag)
    {
        this.history_Read_Flag = Read_Flag;
    }
    //---- GETTER ---------------

    public String getDate()
    {
        return  history_Date;
    }
    public String getCategory()
    {
        return  history_Category;
    }
    public String getTitle()
    {
        return  history_Title;
    }
    public String getID()
    {
        return  history_ID;
    }
    /**
     * Shown as text. The adapter adds "+" or "-" itself for types 1, 2 and 3, so a value that
     * already has a sign would show two.
     */
    public String getPoint()
    {
        return  history_Point;
    }
    public String getStatus()
    {
        return  history_Status;
    }
    /**
     * The adapter calls contentEquals on this value, so it must be set before the row is
     * displayed.
     */
    public String getType()
    {
        return  history_type;
    }
    public String getReadFlag()
    {
        return  history_Read_Flag;
    }




}
