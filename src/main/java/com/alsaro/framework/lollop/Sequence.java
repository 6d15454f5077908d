package com.alsaro.framework.lollop;

/**
 * Interface that defines a sequence.
 *
 */
public interface Sequence {

    /**
     * @param seqLabel Depending on the implementation this could be a table, seq name, seq id etc.
     * @return The next value
     */
    public Object getNext(String seqLabel);
    
}
