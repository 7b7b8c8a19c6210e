package de.brirevik.data.model;

/**
 * The user account that the login call returns.
 */
public class User {
}
