/*
 * Text type whose content is exposed through toString.
 */
package fr.noop.subtitle.model;

public interface SubtitleText {

    @Override
    abstract public String toString();
}
