/*
 * Gets the next value of a named database sequence by selecting its nextval from dual, and returns
 * it as a Long: 0 if no row comes back, and -1 on SQLException. The connection is closed in every
 * case.
 */
package com.alsaro.framework.lollop;

import com.alsaro.framework.db.ConnectionBean;

import java.sql.ResultSet;
import java.sql.SQLException;

public class SequenceOracleImpl implements Sequence {

    
    public SequenceOracleImpl(){
        
    }
    
    public Object getNext(String seqName){
        
        long valueReturned=0;
        
        ConnectionBean conn = new ConnectionBean();
        try{    

            // The sequence name is written into the SQL text because a sequence identifier cannot
            // be a bound parameter.
            String sql = "select "+seqName+".nextval as next from dual";
            conn.setSQL(sql);
            ResultSet rs = conn.executePrepared();
            if(rs.next()){
                valueReturned = rs.getLong("next");
            }
        }catch(SQLException exe){
            exe.printStackTrace();
            valueReturned=-1;
        }finally {
            conn.close();
        }
        
        return new Long(valueReturned);
        
    }
}
