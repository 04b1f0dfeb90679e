/*
 * A checked exception that carries only a message string.
 */
package com.peldarix.d2clibrary.utils;

/**
 * 定义空字符串异常
 */
public class TokenNULLException extends Exception{
    public TokenNULLException(String msg){
        super(msg);
    }
}
