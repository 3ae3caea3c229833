// Stand-in for the framework's base exception (the framework is not to be had).
package com.iexceed.obrorex.exception;

public class ObrorexException extends RuntimeException {
}
