package com.prirarix.languagefortune.core.commonLib;

public class InterfaceCollection {

    public interface AgentInterface {
        void doAnything(Object first, Object second);
    }

    public interface ContentInterface {
    }

    public interface MainBooksInterface {
        void login();
        void setEtc();
        void showLogInInfo(String name, String email);
    }

    public interface UpdatePlayPositionInterface {
    }
}
