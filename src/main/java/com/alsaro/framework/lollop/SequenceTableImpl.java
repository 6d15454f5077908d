package com.alsaro.framework.lollop;

import com.alsaro.framework.db.ConnectionBean;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Returns the next sequence value from a database table called <b>sequence</b>
 * with the columns <code> next </code> and <code> name </code>.
 *
 */
public class SequenceTableImpl implements Sequence{
    
    /**
     * <br> Steps
     * <br> 1)Assuming <i>seqName</i> is a sequence name. Increment it, look it up and return the next value
     * <br> 2)If not there insert it and return <i>1</i>
     * @param seqName the sequence name
     */
    public Object getNext(String seqName){
        
        // Starts at 1 so that the insert path for a new name returns 1.
        int valueReturned=1;
        
        ConnectionBean conn = new ConnectionBean();
        try{    
            //update the table
            String sql = "update sequence set next=next+1 where name = ?";
            conn.setSQL(sql);
            conn.setColumn(1, seqName);
            conn.executePreparedUpdate();
            

            sql = "select next from sequence where name = ?";
            conn.setSQL(sql);
            conn.setColumn(1, seqName);
            
            ResultSet rs = conn.executePrepared();
            if(rs.next()){
                valueReturned = rs.getInt("next");
            
            }else{
                // On the first call for a name, the update matched nothing, so the row starts at 1
                // and the next call returns 2.
                sql = "insert into sequence (next,name) values (1,?)";
                conn.setSQL(sql);
                conn.setColumn(1, seqName);
                conn.executePreparedUpdate();
            }
        }catch(SQLException exe){
            exe.printStackTrace();
            // -1 signals an SQL failure; the connection still closes in finally.
            valueReturned=-1;
        }finally {
            conn.close();
        }
            
        return new Integer(valueReturned);

    }
}
