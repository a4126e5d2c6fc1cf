/*
 * Wraps a single client instance in a package-visible field for other classes.
 */
package com.torravel.foreign.domain.measure.api.remote;

import com.torravel.foreign.domain.api.FitbitClient;

public class ApiClientHolder {
    public ApiClientHolder(FitbitClient client){
        this.client = client;
    }
    FitbitClient client;
}
