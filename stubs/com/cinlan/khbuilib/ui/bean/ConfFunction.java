// Stand-in for the conference SDK (not served by any registry): it keeps what it is given and connects nowhere.
package com.cinlan.khbuilib.ui.bean;

import java.util.Map;

public class ConfFunction {
    private Map<String, Boolean> functions;

    public Map<String, Boolean> getFunctions() {
        return functions;
    }

    public void setFunctions(Map<String, Boolean> functions) {
        this.functions = functions;
    }
}
