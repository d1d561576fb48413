/*
 * Links one tag to one task cluster by their string ids, as a plain entry with getters and setters
 * and no checks.
 */
package io.dralatia.prilera.model;

/**
 * A model class to representing task-tag cross table entry.
 */
public class XTaskTag {

    private String tagId;
    private String taskClusterId;

    public String getTagId() {
        return tagId;
    }

    public String getTaskClusterId() {
        return taskClusterId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public void setTaskClusterId(String taskClusterId) {
        this.taskClusterId = taskClusterId;
    }
}
