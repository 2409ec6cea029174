// Stand-in for the Qiyu customer-service SDK (com.qiyukf.unicorn), which is not served; its chat server
// can't be had, so a small replacement in the app's process does the plain work.
package com.qiyukf.unicorn.api;

/** Where a consultation starts: the page's uri, its title and custom text. */
public class ConsultSource {
    public String uri;
    public String title;
    public String custom;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
