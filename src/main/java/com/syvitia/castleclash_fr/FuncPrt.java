/*
 * Plain mutable holder pairing a function name with an int; it has no behaviour.
 */
package com.syvitia.castleclash_fr;

public class FuncPrt {
    public String FuncName;
    public int Prt;
}
