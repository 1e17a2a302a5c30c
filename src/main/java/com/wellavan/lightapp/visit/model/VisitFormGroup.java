/*
 * Serializable form group with id, name, type and code strings, all defaulting to empty, and a
 * list of sections that starts empty.
 */
package com.wellavan.lightapp.visit.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VisitFormGroup implements Serializable {

    public String	id			= "";

    public String	name		= "";

    public String	type		= "";

    public String code = "";

    public ArrayList<VisitSection>	sections	= new ArrayList<VisitSection>(0);
}
