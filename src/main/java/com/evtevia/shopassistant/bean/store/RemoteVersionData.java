/*
 * Reply with a private int version and a String file, readable only through the getters; left
 * unset they read as 0 and null.
 */
package com.evtevia.shopassistant.bean.store;

import com.easy.module.net.BaseResponse;

/**
 * The update check's reply: the newest version number and the link to its file.
 */
public class RemoteVersionData extends BaseResponse {
    private int version;
    private String file;

    public int getVersion() {
        return version;
    }

    public String getFile() {
        return file;
    }
}
