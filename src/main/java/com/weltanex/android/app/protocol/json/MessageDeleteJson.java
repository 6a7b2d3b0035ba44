/*
 * Declares no fields; its constructor only calls BaseJson's no-argument constructor.
 */
package com.weltanex.android.app.protocol.json;

public class MessageDeleteJson extends BaseJson {


    public MessageDeleteJson(){
        super();
    }

}
