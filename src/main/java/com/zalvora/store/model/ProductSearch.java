/*
 * Holds suggested words as Word objects, each wrapping a single name string, so callers read
 * word_list and then call getName on each entry.
 */
package com.zalvora.store.model;

import com.bridevex.app.baseblock.model.Base;

import java.util.List;

/**
 * 搜索联想词
 */
public class ProductSearch extends Base {

    private List<Word> word_list;

    public List<Word> getWord_list() {
        return word_list;
    }

    /** 一个联想词 */
    public static class Word extends Base {

        private String name;

        public String getName() {
            return name;
        }

    }

}
