package com.mivaren.niuequip.evenbus;

/**
 * 退出app EventBus
 */
public class LoginOutTask {

}
