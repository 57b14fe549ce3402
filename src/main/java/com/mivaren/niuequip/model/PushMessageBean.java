/*
 * Push message payload; Serializable, so its four String fields are serialized together.
 */
package com.mivaren.niuequip.model;

import java.io.Serializable;

public class PushMessageBean implements Serializable {
    public String id;//主键ID
    public String title;//标题
    public String messageType;//消息类型
    public String code;//业务编码字段
}
