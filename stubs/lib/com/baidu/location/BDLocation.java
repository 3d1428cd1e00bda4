// Stand-in for the Baidu location SDK, which no registry here serves: a location result; only
// the city is read.
package com.baidu.location;

public class BDLocation {

    private String city;

    public String getCity() {
        return city;
    }
}
