package de.brirevik.router;

import java.io.Serializable;

/**
 * Constraint for one placeholder of a route url: the value that fills the placeholder named
 * {@link #name} must match the regular expression {@link #pattern}, e.g. {"name":"id","pattern":"\\d+"}.
 */
public class RouteParameter implements Serializable {

    public String name;

    public String pattern;
}
