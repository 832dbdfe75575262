package org.cocos2dx.javascript.service;

/**
 * The state of the billing connection.
 */
enum ConnectionState {
    Disconnected,
    Connecting,
    Connected
}
