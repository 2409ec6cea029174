// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the WeChat app's part is played plainly here
// (WXAPIFactory); its services (sign-in, share, pay) are not rebuilt.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
