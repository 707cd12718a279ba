// Stand-in for the genasync12 library (not served): what PostResponseAsyncTask hands the reply to.
package com.kosalgeek.genasync12;

public interface AsyncResponse {
    void processFinish(String s);
}
