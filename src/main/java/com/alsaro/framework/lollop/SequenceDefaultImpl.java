package com.alsaro.framework.lollop;

/**
 * Default sequence that always returns <code> 0 </code> as a Short.
 *
 */
public class SequenceDefaultImpl implements Sequence {
    
    /* (non-Javadoc)
     * @see com.alsaro.framework.lollop.Sequence#getNext(java.lang.String)
     */
    public Object getNext(String seqLabel) {
        
        // The label is ignored; every call returns a Short of 0.
        short next=0;
      
         return new Short(next);
    }

}
