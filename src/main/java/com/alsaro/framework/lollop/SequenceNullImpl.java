package com.alsaro.framework.lollop;

/**
 * This sequence will return <code> null </code>.
 *
 */
public class SequenceNullImpl implements Sequence {

    /**
     * @param seqLabel ignored
     * @return <code> null </code>
     */
    public Object getNext(String seqLabel) {
       // Ignores the label, so callers must handle a null next value.
       return null;
    }

}
