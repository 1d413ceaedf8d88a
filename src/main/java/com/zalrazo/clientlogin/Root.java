package com.zalrazo.clientlogin;

import java.util.List;

/**
 * The <root> of getFeeUnion: a <data> list of <feeunion> entries.
 */
public class Root {
    private List<FeeUnion> data;

    /**
     * The list itself is returned, not a copy, so a change to it changes this Root.
     */
    public List<FeeUnion> getData() {
        return data;
    }
}
