/*
 * Plain script object named ContactSelect that holds an employee id and name set from script, with
 * no view behind it. empid and empname are null until set, and objName and objempname return the
 * same fixed text.
 */
package com.welmerex.gaea.client.html.js;

import org.mozilla.javascript.ScriptableObject;

public class JSContactValue extends ScriptableObject {
    private static final long serialVersionUID = 6789377393130089756L;
    private String empid;
    private String empname;

    @Override
    public String getClassName() {
        return "ContactSelect";
    }

    public String jsGet_empid() {
        return this.empid;
    }

    public void jsSet_empid(String empid) {
        this.empid = empid;
    }

    public String jsGet_empname() {
        return this.empname;
    }

    public void jsSet_empname(String empname) {
        this.empname = empname;
    }

    public String jsGet_objempname() {
        return "contactselect";
    }

    public String jsGet_objName() {
        return "contactselect";
    }
}
