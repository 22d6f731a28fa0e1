package com.zs.cw.event.stall_layout;

/**
 * One stall layout row: a display name and the file URL, which may contain spaces.
 */
public class StallLayoutPOJO {
    private String name;
    private String file;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }
}
