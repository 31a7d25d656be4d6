package com.bratetra.model;

/**
 * Implemented by the host activity; the fragments report their actions through it by type code.
 */
public interface OnFragmentClickListener {
    /**
     * data can be any object, so the implementer has to cast it according to the type code.
     */
    void OnFragmentClick(int type, Object data);
}
