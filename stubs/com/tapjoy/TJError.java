// Stand-in for the Tapjoy ad SDK: its requests never fail here.
package com.tapjoy;

public class TJError {
    public String message;
}
