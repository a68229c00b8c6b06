package com.vmware.vise.data.query;

/**
 * Stand-in for the client platform's result of a request: its items and the error, if any.
 */
public class ResultSet {
    public ResultItem[] items;
    public Exception error;
}
