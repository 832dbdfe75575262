package org.cocos2dx.javascript.service;

/**
 * Work that needs the billing connection. connect() asks for the connection; once it is made the
 * work runs, and after a failure it connects again while retries remain, then runs all the same
 * (the work checks the connection itself).
 */
abstract class ConnectionCallback implements Runnable {
    private int retries;

    ConnectionCallback(int retries) {
        this.retries = retries;
    }

    public abstract void connect();

    public void onSuccess() {
        run();
    }

    public void onFailure() {
        if (retries > 0) {
            retries--;
            connect();
        } else {
            run();
        }
    }
}
