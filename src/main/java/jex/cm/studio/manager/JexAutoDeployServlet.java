/*
 * A servlet whose only role is to own an auto-deploy manager's lifecycle; service does nothing.
 * init reads the "dataloader" class name and the "maxthread" count, shuts down any earlier
 * manager, then creates and starts a new one. destroy shuts that manager down.
 */
package jex.cm.studio.manager;

import java.io.IOException;

import javax.servlet.Servlet;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import jex.util.JexUtil;

public class JexAutoDeployServlet implements Servlet {

    private ServletConfig     _config  = null;


    private JexAutoDepolyManager _manager = null;

    public void destroy() {
        _manager.destoryManager();
    }

    public ServletConfig getServletConfig() {
        return _config;
    }

    public String getServletInfo() {
        return getClass().getName();
    }

    public void init(ServletConfig config) throws ServletException {
        _config = config;
        // On a repeated init, the earlier manager's executor is stopped before a new manager is
        // created.
        if (_manager != null) {
            _manager.destoryManager();
            _manager = null;
        }

        String dataLoader = getServletConfig().getInitParameter("dataloader");
        // 5 is the fallback value. The manager constructor that takes a class name raises any
        // smaller count to 5, so a "maxthread" of 2 still gives 5.
        int nMaxThread = JexUtil.toInt(getServletConfig().getInitParameter("maxthread"), 5);
        _manager = new JexAutoDepolyManager(dataLoader, nMaxThread);
        _manager.startManager();
    }

    public void service(ServletRequest request, ServletResponse response) throws ServletException, IOException {
    }
}
