// Stand-in for the Baidu location SDK, which no registry here serves: the location client; the
// app only stops it (it never creates one), so this does nothing.
package com.baidu.location;

public class LocationClient {

    public void stop() {
    }
}
