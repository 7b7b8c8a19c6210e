package de.brirevik.social;

/**
 * A social network of the "socialshare" configuration: links whose type its name contains get a
 * button showing iconText in the icon font.
 */
public class SocialShare {

    public String name;

    public String iconText;
}
