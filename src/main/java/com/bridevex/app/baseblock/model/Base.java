/*
 * Subclasses become Serializable through this abstract root, whose serialVersionUID applies only
 * to this class.
 */
package com.bridevex.app.baseblock.model;

import java.io.Serializable;

/**
 * @desc 为了让所有的model实现序列化，才定义了base基类
 */
public abstract class Base implements Serializable {
    private static final long serialVersionUID = 3755992750229256985L;
    
}
