package de.brirevik.data.model;

import java.io.Serializable;

/**
 * Base of the content objects shown in lists (exhibitors, persons, events).
 */
public abstract class BaseObject implements Serializable {
}
