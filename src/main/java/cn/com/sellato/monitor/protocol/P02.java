package cn.com.sellato.monitor.protocol;

/**
 * Text protocol P02, recognised by its QPI answer as P00 describes.
 */
public class P02 extends P00 {
}
