package com.lannonex.assassin.util;

/**
 * 占位符
 */
public class Placeholder {
}
