/*
 * Base for persistent objects whose load, insert, update and remove calls are forwarded to an
 * attached LollopBean. alignLollopBean must run before any of those calls, since they use the bean
 * field directly.
 */
package com.alsaro.framework.lollop;

import com.alsaro.framework.lollop.error.CreateLollopObjectException;
import com.alsaro.framework.lollop.error.MethodAccessFailedException;

import java.sql.SQLException;

public abstract class Lollop implements Cloneable {

	private LollopBean _lollopBean = null;
    
       
    void _setLollopBean(LollopBean _lollopBean) {
		this._lollopBean = _lollopBean;
	}
    
    public void alignLollopBean(LollopBean lollopBean) {
    	// Only the first bean passed in is created and kept; later calls are ignored.
    	if(_lollopBean == null) {
    		
    		lollopBean.create();
    		
    		_setLollopBean(lollopBean);
    	}
    }
    
    public void load() 
    		throws CreateLollopObjectException, SQLException, MethodAccessFailedException {
    	
    	_lollopBean.load();
    }
    
    public void create() 
    		throws CreateLollopObjectException, SQLException, MethodAccessFailedException {

    	// Maps to the bean's insert, not its create, which alignLollopBean has already invoked.
    	_lollopBean.insert();
    }
    
    public void modify() 
    		throws CreateLollopObjectException, SQLException, MethodAccessFailedException {

    	_lollopBean.update();
    }
    
    public void remove() 
    		throws CreateLollopObjectException, SQLException, MethodAccessFailedException {

    	_lollopBean.remove();
    }
    
	
	@Override
	public Object clone() {
        try {
            // Object.clone copies fields shallowly, so the clone shares the same bean.
            return super.clone();
        }
        catch (CloneNotSupportedException e) {
            // This should never happen
            throw new InternalError(e.toString());
        }
    }

}
