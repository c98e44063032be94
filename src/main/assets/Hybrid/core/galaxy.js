// The page side of the bridge: GalaxyBridge.call(module, method, params, callback) sends
// "galaxy://module:port/method?{params}" through prompt(); the app answers with onComplete(port, result),
// result being {code: 0, msg, data} or {code: -1, msg}.
(function () {
    if (window.GalaxyBridge) {
        return;
    }
    var callbacks = {};
    var nextPort = 1;
    window.GalaxyBridge = {
        call: function (module, method, params, callback) {
            var port = String(nextPort++);
            callbacks[port] = callback;
            prompt('galaxy://' + module + ':' + port + '/' + method + '?' + JSON.stringify(params || {}));
            return port;
        },
        onComplete: function (port, result) {
            var callback = callbacks[port];
            delete callbacks[port];
            if (typeof callback === 'function') {
                callback(result);
            }
        }
    };
})();
