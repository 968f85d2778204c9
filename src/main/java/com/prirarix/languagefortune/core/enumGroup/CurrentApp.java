package com.prirarix.languagefortune.core.enumGroup;

/**
 * The app this process runs as; ordinal() switches and the "MultiApp" setting (ordinal + 1) rely on this order.
 */
public enum CurrentApp {
	UltraMagicPlayer, Detail, ListeningAndSpeakingPractice, InterviewPractice, Books, Subtitle, Publisher, Interactive, Test, UMPYotubePro
}
