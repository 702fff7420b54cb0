package com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces;

/**
 * Stand-in for AwesomeDialog's Closure (not served here): a button callback.
 */
public interface Closure {

    void exec();
}
