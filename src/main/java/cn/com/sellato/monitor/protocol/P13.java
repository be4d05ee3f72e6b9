package cn.com.sellato.monitor.protocol;

/**
 * Text protocol P13, recognised by its QPI answer as P00 describes.
 */
public class P13 extends P00 {
}
