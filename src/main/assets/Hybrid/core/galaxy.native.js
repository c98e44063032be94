// Module wrappers over GalaxyBridge (galaxy.js) and the hooks that the app calls on the page.
(function () {
    if (!window.GalaxyBridge || window.galaxy) {
        return;
    }
    var modules = {
        conf: ['createConf', 'startCall', 'joinConf', 'isCallExist', 'isConfExist'],
        router: ['getToken', 'open', 'openLocal', 'close', 'reload'],
        media: ['takeCamera', 'pickerImage', 'saveImageToGallery', 'readPictureDegree', 'pickColor'],
        foundation: ['cache', 'cacheGet', 'cacheClear', 'getLocale', 'doCopy', 'getClipboardContent'],
        logger: ['v', 'd', 'i', 'w', 'e'],
        permission: ['isHavePermission', 'requestPermission'],
        statusBar: ['setFontDark', 'setStatusBarVisible'],
        applet: ['request', 'response', 'loadReady']
    };
    var galaxy = {};
    Object.keys(modules).forEach(function (module) {
        galaxy[module] = {};
        modules[module].forEach(function (method) {
            galaxy[module][method] = function (params, callback) {
                return window.GalaxyBridge.call(module, method, params, callback);
            };
        });
    });
    window.galaxy = galaxy;

    function fire(name, detail) {
        document.dispatchEvent(new CustomEvent(name, {detail: detail}));
    }
    window.backButtonClick = function () { fire('galaxyBack'); };
    window.isSoftKeyboardOpen = function (open, height) { fire('galaxyKeyboard', {open: open, height: height}); };
    window.notifyJsTupCallback = function (response, apiName) { fire('galaxyTupCallback', {response: response, apiName: apiName}); };
    window.notifyJsTupEvent = function (msgId, paramCount, contentLen, content) {
        fire('galaxyTupEvent', {msgId: msgId, paramCount: paramCount, contentLen: contentLen, content: content});
    };
})();
