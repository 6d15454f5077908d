/*
 * Hands out per-name counters stored in a table named sequence, opening a fresh ConnectionBean for
 * each call and closing it before returning.
 */
package com.alsaro.framework.db;

import java.sql.ResultSet;
import java.sql.SQLException;

public class Sequence {

    public static long getNext(String table){
        long valueReturned = 1l;
        ConnectionBean conn = new ConnectionBean();
        ResultSet rs = null;

        try{

            // Increments before reading, so the value returned is the new count: a stored 5
            // becomes 6 and 6 is returned.
            String sql = "update sequence set next=next+1 where name=?";
            conn.setSQL(sql);
            conn.setColumn(1, table);
            conn.executePreparedUpdate();

            sql = "select next from sequence where name = ?";
            conn.setSQL(sql);
            conn.setColumn(1, table);
            rs = conn.executePrepared();
            // No row means the update changed nothing; a row starting at 1 is inserted and the
            // initial 1 is returned.
            if(rs.next())
                valueReturned = rs.getInt("next");
            else{
                sql = "insert into sequence (next,name) values (1,?)";
                conn.setSQL(sql);
                conn.setColumn(1, table);
                conn.executePreparedUpdate();
            }

        }catch(SQLException ex){
            ex.printStackTrace();
            // Any SQL failure is reported to the caller as -1.
            valueReturned =  -1l;
        }finally{
            conn.close();
        }

        return valueReturned;
    }
}
