package de.brirevik.data.model;

import java.util.Map;

/**
 * Where the data of an update task lives: the file (a template, ^1 = language) in 'path' below
 * 'baseUrl' (FileService.INTERNAL, FileService.EXTERNAL or a URL), plus task-specific properties.
 */
public class UpdateTaskSettings {

	public String baseUrl;
	public String path;
	public String file;
	public Map<String, String> additionalProperties;
}
