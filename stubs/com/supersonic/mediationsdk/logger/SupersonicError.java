// Stand-in for the Supersonic ad SDK: its offerwall never fails here.
package com.supersonic.mediationsdk.logger;

public class SupersonicError {
}
