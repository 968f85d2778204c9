/*
 * Callback interfaces that other classes implement; AgentInterface, for example, receives the
 * ("1", "1") call after a premium purchase is acknowledged.
 */
package com.prirarix.languagefortune.core.commonLib;

public class InterfaceCollection {

    public interface AgentInterface {
        <T, V> void doAnything(T first, V second);
    }

    public interface ContentInterface {
    }

    public interface MainBooksInterface {
        void login();
        void setEtc();
        void showLogInInfo(String name, String email);
    }

    public interface UpdatePlayPositionInterface {
        void updatePlayPosition(String videoId, double positionMs);
    }
}
