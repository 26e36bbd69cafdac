/*
 * The topic page's functions (TalbevelTopicContentActivity.createHtml loads this file).
 * loadTopicContent builds a bar for each block of the block data, records "counts~name$blockId*";
 * a tap on a block's name asks the app (MyAndroid.receiveBlockButtonsId), which shows the bar with
 * visibleDiv(blockId + "_action") and hides it with invisibleDiv. The bar's buttons hand their id to
 * MyAndroid.receiveIdButton: blockId + "_addQuiz" opens the new quiz, blockId + "_moduleAct" the new
 * assignment. The navigation panel's block names scroll to their block.
 */
function loadTopicContent(contentSelected, blockData, formatType, buildConfig, isArabic, attachments) {
    var main = document.getElementById('mainContent');
    var records = blockData.split('*');
    for (var i = 0; i < records.length; i++) {
        var tilde = records[i].lastIndexOf('~');
        var dollar = records[i].lastIndexOf('$');
        if (tilde < 0 || dollar < tilde) continue;
        var blockId = records[i].substring(dollar + 1).trim();
        var block = document.createElement('div');
        block.id = blockId;
        block.innerHTML = '<h3 id="' + blockId + '_name" onclick="MyAndroid.receiveBlockButtonsId(\'' + blockId + '\')"></h3>'
            + '<div id="' + blockId + '_action" style="display:none">'
            + '<button id="' + blockId + '_addQuiz" onclick="MyAndroid.receiveIdButton(this.id)">Add quiz</button>'
            + '<button id="' + blockId + '_moduleAct" onclick="MyAndroid.receiveIdButton(this.id)">Add activity</button></div>';
        block.firstChild.textContent = records[i].substring(tilde + 1, dollar);
        main.appendChild(block);
    }
}

function visibleDiv(id) {
    document.getElementById(id).style.display = 'block';
}

function invisibleDiv(id) {
    document.getElementById(id).style.display = 'none';
}

function scrollBlockToMakeVisibleNavigation(blockId) {
    document.getElementById(blockId).scrollIntoView(true);
}
