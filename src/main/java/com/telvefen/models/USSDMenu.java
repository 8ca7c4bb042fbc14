/*
 * Holds one menu step: the response text, a list of Option choices and a terminal flag, each set
 * and read through its own accessor.
 */
package com.telvefen.models;

import java.util.List;

public class USSDMenu {
    private String response;
    /**
     * Stays null until setOptions is called.
     */
    private List<Option> options;
    private boolean isTerminal;

    public String getResponse() { return response; }
    public List<Option> getOptions() { return options; }
    public boolean isTerminal() { return isTerminal; }
    public void setResponse(String response) { this.response = response; }
    public void setOptions(List<Option> options) { this.options = options; }
    public void setTerminal(boolean terminal) { isTerminal = terminal; }
}
